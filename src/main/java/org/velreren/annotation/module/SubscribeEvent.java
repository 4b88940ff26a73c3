package org.velreren.annotation.module;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a module's subscriber method for a module event (PassportExtraModule.initBaiduSapi); the
 * event indexes under org.velreren.video.module.eventindex list the marked methods.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface SubscribeEvent {
}
