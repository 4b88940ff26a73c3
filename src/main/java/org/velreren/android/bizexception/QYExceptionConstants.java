/*
 * Groups four uninstantiable holder classes with four source-retained annotations. The annotations
 * mark builder parameters such as module, level and sampling range. Every holder's private
 * constructor throws, so even reflective instantiation fails.
 */
package org.velreren.android.bizexception;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@BizExceptionKeep
public final class QYExceptionConstants {

    @BizExceptionKeep
    public static final class Tag {
        private Tag() {
            // Throwing, not just hiding the constructor, also blocks creation through reflection.
            throw new IllegalStateException("Utility class");
        }
    }

    @BizExceptionKeep
    public static final class BizModule {
        private BizModule() {
            throw new IllegalStateException("Utility class");
        }
    }

    @BizExceptionKeep
    public static final class ExceptionLevel {
        private ExceptionLevel() {
            throw new IllegalStateException("Utility class");
        }
    }

    @BizExceptionKeep
    public static final class ReportControl {
        private ReportControl() {
            throw new IllegalStateException("Utility class");
        }
    }

    /**
     * SOURCE retention drops these annotations at compile time, so they give no runtime check.
     * They declare no elements.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SeedRange {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ModuleDef {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface LevelDef {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PercentRange {
    }
}
