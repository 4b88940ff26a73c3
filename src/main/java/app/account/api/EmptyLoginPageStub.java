/*
 * Declares an empty package-private class with no fields, methods or behavior.
 */
package app.account.api;

class EmptyLoginPageStub
{
}
