/*
 * Turns a Kotlin continuation object into a stack frame. It reads the @DebugMetadata annotation on
 * the object's class and the object's private label field, and returns null for classes that have
 * no such annotation.
 */
package coroutines.internal;

import java.lang.reflect.Field;

import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * Reads a frame's place in the source from the @DebugMetadata that the Kotlin compiler puts on a
 * continuation class.
 */
final class DebugMetadataReader {
    private DebugMetadataReader() {
    }

    /**
     * Class, method and source file come from the metadata; the line is the one of the frame's
     * current suspension point (its "label" field less one), or -1 when that is unknown. Null when
     * the class has no metadata.
     */
    static StackTraceElement getStackTraceElement(BaseContinuationImpl frame) {
        DebugMetadata metadata = frame.getClass().getAnnotation(DebugMetadata.class);
        if (metadata == null) {
            return null;
        }
        int label = -1;
        try {
            Field field = frame.getClass().getDeclaredField("label");
            field.setAccessible(true);
            // Any failure reflection can raise (field absent, not an int, inaccessible) leaves
            // label at -1. A stored label of 0 also gives -1, and both mean the line is unknown.
            label = field.getInt(frame) - 1;
        } catch (Exception e) {
            // No readable label: the line stays unknown.
        }
        // Bounds check against the metadata line table. For example, label field 3 gives index 2
        // and line l()[2], while a label at or past the table length gives -1 instead of throwing.
        int line = label >= 0 && label < metadata.l().length ? metadata.l()[label] : -1;
        return new StackTraceElement(metadata.c(), metadata.m(), metadata.f(), line);
    }
}
