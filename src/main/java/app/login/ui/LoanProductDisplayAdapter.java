/*
 * Declares an empty package-private class with no fields, methods or behaviour.
 */
package app.login.ui;

class LoanProductDisplayAdapter {
}
