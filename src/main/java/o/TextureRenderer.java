/*
 * Holds the fixed geometry and GL helpers for drawing a textured full-screen quad with OpenGL ES
 * 2.0. The constructor copies the quad's vertices into a native-order direct buffer and sets the
 * model matrix to identity. loadShader compiles one shader and returns 0 when the queried status
 * is zero, and checkGlError turns a pending GL error into an exception naming the operation.
 */
package o;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class TextureRenderer {
    // Full-screen quad, each vertex as x, y, z, u, v
    private static final float[] VERTICES = new float[]{-1.0F, -1.0F, 0.0F, 0.0F, 0.0F, 1.0F, -1.0F, 0.0F, 1.0F, 0.0F, -1.0F, 1.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F, 0.0F, 1.0F, 1.0F};
    int programHandle;
    int positionHandle;
    int mvpMatrixHandle;
    int texCoordHandle;
    float[] projectionMatrix = new float[16];
    float[] modelMatrix = new float[16];
    FloatBuffer vertexBuffer;
    int program;
    int unsetHandle = -12345;
    int frameCount = 0;

    public TextureRenderer(int frameCount) {
        this.frameCount = 0;
        float[] vertices = VERTICES;
        // Each float takes four bytes, so the length is shifted left by two: 20 floats need 80
        // bytes of direct, native-order memory.
        this.vertexBuffer = ByteBuffer.allocateDirect(vertices.length << 2).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Rewinding to 0 after the put makes reads start at the first vertex.
        this.vertexBuffer.put(vertices).position(0);
        Matrix.setIdentityM(this.modelMatrix, 0);
    }

    static int loadShader(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);
        checkGlError("glCreateShader type=" + shaderType);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, 35713, compiled, 0);
        // On a zero result the shader is deleted, and the caller gets 0 instead of a handle.
        if (compiled[0] == 0) {
            GLES20.glDeleteShader(shader);
            shader = 0;
        }

        return shader;
    }

    /**
     * Reads one error flag; a non-zero code ends the call with a RuntimeException carrying the
     * operation text and the code.
     */
    public static void checkGlError(String operation) {
        int error = GLES20.glGetError();
        if (error != 0) {
            throw new RuntimeException(operation + ": glError " + error);
        }
    }
}
