// Full-screen lock image; vPosition is in the same centred, y-up units as uDownPos.
uniform mat4 uPMatrix;
uniform mat4 uVMatrix;
uniform mat4 uMMatrix;

attribute vec3 aPosition;
attribute vec2 aTexCoord;

varying vec2 vTexCoord;
varying vec2 vPosition;

void main() {
    vec4 position = uMMatrix * vec4(aPosition.xyz, 1.0);
    vTexCoord = aTexCoord;
    vPosition = position.xy;
    gl_Position = uPMatrix * uVMatrix * position;
}
