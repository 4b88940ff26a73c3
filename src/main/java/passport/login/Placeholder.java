/*
 * An empty package-private class with no fields or behaviour.
 */
package passport.login;

class Placeholder {}
