/*
 * Declares an empty package-private class with no members.
 */
package app.account.ui2;

class PlaceholderClass {
}
