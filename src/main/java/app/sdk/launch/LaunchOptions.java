/*
 * Describes a launch as a uri, a label and the silent, autoStart and fullscreen switches. The uri
 * and label start empty and the switches start false. Fields are private and have only getters, so
 * values can only be set through the nested Builder. The Builder writes straight into one
 * instance, which build() returns.
 */
package app.sdk.launch;

import android.os.Bundle;

public class LaunchOptions {
  private String label = "";
  private String uri = "";
  private Bundle extras;
  private boolean silent = false;
  private boolean autoStart = false;
  private boolean fullscreen = false;

  public boolean isAutoStart() {
    return autoStart;
  }

  public boolean isSilent() {
    return silent;
  }

  public boolean isFullscreen() {
    return fullscreen;
  }

  public String getLabel() {
    return label;
  }

  public Bundle getExtras() {
    return extras;
  }

  public String getUri() {
    return uri;
  }

  /**
   * Each setter returns this for chaining. Passing null to setUri or setLabel stores null and
   * replaces the empty-string default.
   */
  public static final class Builder {
    private LaunchOptions options = new LaunchOptions();

    public Builder setUri(String uri) {
      options.uri = uri;
      return this;
    }

    public Builder setLabel(String label) {
      options.label = label;
      return this;
    }

    public Builder setFullscreen(boolean fullscreen) {
      options.fullscreen = fullscreen;
      return this;
    }

    public Builder setAutoStart(boolean autoStart) {
      options.autoStart = autoStart;
      return this;
    }

    public Builder setSilent(boolean silent) {
      options.silent = silent;
      return this;
    }


    /**
     * Returns the same instance on every call, so every build() from one builder gives the same
     * object, and later setter calls change options that were already built.
     */
    public LaunchOptions build() {
      if (options == null) {
        options = new LaunchOptions();
      }
      return options;
    }
  }
}
