package com.velreren.qptimize.view

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention
import kotlin.annotation.Target

/**
 * describe:
 * mark a class or a member function as Variable, to be used by qptimize.
 *
 * a bind view function of a VariableConstraintLayout must be marked with Variable, otherwise
 * QptimizeFrameLayout will not invoke it.
 **/
@MustBeDocumented
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Variable
