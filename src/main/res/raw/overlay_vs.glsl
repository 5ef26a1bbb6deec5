// Textured quad: position in GL units, texture coordinates passed through.
attribute vec4 aPosition;
attribute vec2 aTexCoord;
uniform mat4 uPMatrix;
uniform mat4 uVMatrix;
uniform mat4 uMMatrix;
varying vec2 vTexCoord;

void main() {
    vTexCoord = aTexCoord;
    gl_Position = uPMatrix * uVMatrix * uMMatrix * vec4(aPosition.xyz, 1.0);
}
