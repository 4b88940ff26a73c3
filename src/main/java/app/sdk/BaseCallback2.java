package app.sdk;

/**
 * The callback handed to the host when the finance SDK asks it to open a page (Router.openRouter).
 */
public class BaseCallback2 {
}
