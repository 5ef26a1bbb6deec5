// The lock image mesh pushed away from uCenter: a point at distance d moves out by
// uRadius * exp(-d / uMaxRadius), so the image opens into a hole of radius uRadius.
attribute vec4 aPosition;
attribute vec2 aTexCoord;
uniform mat4 uPMatrix;
uniform mat4 uVMatrix;
uniform mat4 uMMatrix;
// mediump, as the fragment shader declares the two: a uniform shared by both stages has one precision.
uniform mediump vec2 uCenter;
uniform mediump float uRadius;
uniform float uMaxRadius;
varying vec2 vTexCoord;
varying vec2 vPosition;

void main() {
    vec2 offset = aPosition.xy - uCenter;
    float d = length(offset);
    float push = uMaxRadius > 0.0 ? uRadius * exp(-d / uMaxRadius) : 0.0;
    vec2 position = d > 0.0 ? aPosition.xy + offset / d * push : aPosition.xy;
    vTexCoord = aTexCoord;
    vPosition = position;
    gl_Position = uPMatrix * uVMatrix * uMMatrix * vec4(position, aPosition.z, 1.0);
}
