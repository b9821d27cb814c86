// Stand-in for Mojang's RenderPipeline: only what Mecha Suits uses (see README).
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) {}
