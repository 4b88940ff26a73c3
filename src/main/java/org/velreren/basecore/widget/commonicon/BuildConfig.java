package org.velreren.basecore.widget.commonicon;

public final class BuildConfig {

}
