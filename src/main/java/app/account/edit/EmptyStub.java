/*
 * Declares an empty package-private class with no members.
 */
package app.account.edit;

class EmptyStub {
}
