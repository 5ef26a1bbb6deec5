// Lock image on the crystal grid: vertices around the crystal at uPosition are pushed outward,
// fading over uMaxRadius from it, less as the radius nears uMaxDistance. vOffset is the
// undisplaced offset from the crystal centre.
attribute vec4 aPosition;
attribute vec2 aTexCoord;
uniform mat4 uPMatrix;
uniform mat4 uVMatrix;
uniform mat4 uMMatrix;
uniform vec2 uPosition;
// mediump, as the fragment shader declares it: a uniform shared by both stages has one precision.
uniform mediump float uRadius;
uniform float uMaxRadius;
uniform float uMaxDistance;
varying vec2 vTexCoord;
varying vec2 vOffset;

void main() {
    vec2 d = aPosition.xy - uPosition;
    float len = length(d);
    float push = 0.25 * uRadius * max(0.0, 1.0 - uRadius / max(uMaxDistance, 1.0))
            * exp(-len / max(uMaxRadius, 1.0));
    vec2 pos = aPosition.xy;
    if (len > 0.0) {
        pos += d / len * push;
    }
    vTexCoord = aTexCoord;
    vOffset = d;
    gl_Position = uPMatrix * uVMatrix * uMMatrix * vec4(pos, aPosition.z, 1.0);
}
