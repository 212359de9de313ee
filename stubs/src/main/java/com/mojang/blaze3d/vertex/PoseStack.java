// Stand-in for Mojang's PoseStack: a stack of translate/scale transforms.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    /**
     * Poses hold only an offset and a per-axis scale, not Minecraft's full matrix with rotation.
     */
    private final Deque<float[]> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new float[] {0, 0, 0, 1, 1, 1});
    }

    public void pushPose() { stack.push(stack.peek().clone()); }

    public void popPose() {
        if (stack.size() == 1) throw new IllegalStateException("Pose stack underflow");
        stack.pop();
    }

    public void translate(float x, float y, float z) {
        float[] p = stack.peek();
        p[0] += x * p[3];
        p[1] += y * p[4];
        p[2] += z * p[5];
    }

    public void scale(float x, float y, float z) {
        float[] p = stack.peek();
        p[3] *= x;
        p[4] *= y;
        p[5] *= z;
    }
}
