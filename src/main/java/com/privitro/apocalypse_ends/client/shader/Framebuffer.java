/*
 * Wraps an OpenGL framebuffer object whose colour attachment is a texture of the requested size,
 * with an optional renderbuffer attachment. The constructor creates all GL objects at once.
 * Callers then bind it to draw into it, clear it, or change the texture filter, and call
 * deleteFramebuffer to release the GL objects.
 */
package com.privitro.apocalypse_ends.client.shader;

import java.nio.ByteBuffer;

import org.lwjgl.opengl.GL30;

public class Framebuffer {

    public int framebufferTexture;
    public int framebufferWidth;
    public int framebufferHeight;
    public int framebufferObject;
    private int depthBuffer;


    public Framebuffer(int width, int height, boolean useDepthBuffer) {
        this.framebufferWidth = width;
        this.framebufferHeight = height;
        this.init(useDepthBuffer);
    }

    /**
     * Needs a current GL context. It creates the texture first, then the framebuffer that
     * references it, and finally the optional renderbuffer.
     */
    private void init(boolean useDepth) {
        this.framebufferTexture = GL30.glGenTextures();
        GL30.glBindTexture(3553, this.framebufferTexture);
        // Passing null data allocates storage of the full width and height, leaving its contents
        // undefined until drawn or cleared.
        GL30.glTexImage2D(3553, 0, 32856, this.framebufferWidth, this.framebufferHeight, 0, 6408, 5121, (ByteBuffer) null);
        GL30.glTexParameteri(3553, 10241, 9729);
        GL30.glTexParameteri(3553, 10240, 9729);
        GL30.glTexParameteri(3553, 10242, 33071);
        GL30.glTexParameteri(3553, 10243, 33071);
        GL30.glBindTexture(3553, 0);
        this.framebufferObject = GL30.glGenFramebuffers();
        GL30.glBindFramebuffer(36160, this.framebufferObject);
        GL30.glFramebufferTexture2D(36160, 36064, 3553, this.framebufferTexture, 0);
        if (useDepth) {
            this.depthBuffer = GL30.glGenRenderbuffers();
            GL30.glBindRenderbuffer(36161, this.depthBuffer);
            GL30.glRenderbufferStorage(36161, 33190, this.framebufferWidth, this.framebufferHeight);
            GL30.glFramebufferRenderbuffer(36160, 36096, 36161, this.depthBuffer);
        }

        // Binding 0 restores the default framebuffer, so setup never leaves this one active.
        GL30.glBindFramebuffer(36160, 0);
    }

    public void bindFramebuffer(boolean bind) {
        if (bind) {
            GL30.glBindFramebuffer(36160, this.framebufferObject);
        } else {
            GL30.glBindFramebuffer(36160, 0);
        }

    }


    /**
     * Always ends with the default framebuffer bound, whatever was bound before the call.
     */
    public void framebufferClear() {
        this.bindFramebuffer(true);
        GL30.glClear(16640);
        this.bindFramebuffer(false);
    }

    /**
     * Sets both parameters that init set to the same value, so one value controls both.
     */
    public void setFramebufferFilter(int filter) {
        GL30.glBindTexture(3553, this.framebufferTexture);
        GL30.glTexParameteri(3553, 10241, filter);
        GL30.glTexParameteri(3553, 10240, filter);
        GL30.glBindTexture(3553, 0);
    }

    public void unbindFramebuffer() {
        bindFramebuffer(false);
    }

    public void deleteFramebuffer() {
        GL30.glDeleteTextures(this.framebufferTexture);
        GL30.glDeleteFramebuffers(this.framebufferObject);
        // If useDepth was false, depthBuffer is still 0, and GL ignores 0 in a delete call.
        GL30.glDeleteRenderbuffers(this.depthBuffer);
    }
}
