// Stand-in for DataFixerUpper's Codec: only the type that Mecha Suits hands to persistent() (see README).
package com.mojang.serialization;

/** Saving item stacks to disk is not part of the stand-in, so a codec is only a marker here. */
public interface Codec<A> {}
