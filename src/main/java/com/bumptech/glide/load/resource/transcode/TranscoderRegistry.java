/*
 * Keeps a list of transcoders, each tagged with a source class and a target class, and finds the
 * one to use for a requested pair. Each method is synchronized on the registry, so registration
 * and lookups do not interleave. If the target class is already a supertype of the resource class,
 * both lookups short-circuit: one returns the unit transcoder and the other returns the target
 * class itself.
 */
package com.bumptech.glide.load.resource.transcode;

import java.util.ArrayList;
import java.util.List;

public class TranscoderRegistry {
    private final List<TranscoderEntry<?, ?>> transcoders = new ArrayList<>();

    private static final class TranscoderEntry<Z, R> {
        private final Class<Z> fromClass;
        private final Class<R> toClass;
        final ResourceTranscoder<Z, R> transcoder;

        TranscoderEntry(Class<Z> fromClass, Class<R> toClass, ResourceTranscoder<Z, R> transcoder) {
            this.fromClass = fromClass;
            this.toClass = toClass;
            this.transcoder = transcoder;
        }

        public boolean matches(Class<?> fromClass, Class<?> toClass) {
            // Both checks go by supertype. For example, an entry Bitmap→BitmapDrawable matches a
            // request for Bitmap→Drawable, but not one for Object→BitmapDrawable.
            return this.fromClass.isAssignableFrom(fromClass) && toClass.isAssignableFrom(this.toClass);
        }
    }

    public synchronized <Z, R> ResourceTranscoder<Z, R> get(Class<Z> resourceClass, Class<R> transcodeClass) {
        if (transcodeClass.isAssignableFrom(resourceClass)) {
            return (ResourceTranscoder<Z, R>) UnitTranscoder.get();
        }
        // Entries are checked in registration order, so for overlapping types the earliest
        // registered match wins.
        for (TranscoderEntry<?, ?> entry : this.transcoders) {
            if (entry.matches(resourceClass, transcodeClass)) {
                return (ResourceTranscoder) entry.transcoder;
            }
        }
        // Reached only when the pair is not an identity case and no entry matches.
        throw new IllegalArgumentException("No transcoder registered to transcode from " + resourceClass + " to " + transcodeClass);
    }

    public synchronized <Z, R> List<Class<R>> getTranscodeClasses(Class<Z> resourceClass, Class<R> transcodeClass) {
        List<Class<R>> transcodeClasses = new ArrayList<>();
        if (transcodeClass.isAssignableFrom(resourceClass)) {
            transcodeClasses.add(transcodeClass);
        } else {
            for (TranscoderEntry<?, ?> entry : this.transcoders) {
                if (entry.matches(resourceClass, transcodeClass)) {
                    // The requested class is added once for each matching entry, not the entry's
                    // own to-class.
                    transcodeClasses.add(transcodeClass);
                }
            }
        }
        return transcodeClasses;
    }

    public synchronized <Z, R> void register(Class<Z> decodedClass, Class<R> transcodedClass, ResourceTranscoder<Z, R> transcoder) {
        this.transcoders.add(new TranscoderEntry<>(decodedClass, transcodedClass, transcoder));
    }
}
