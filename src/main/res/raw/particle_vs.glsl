// Particles drawn as points: aPosition.w is the point size in pixels,
// aUserAttrib.x the particle's alpha.
uniform mat4 uPMatrix;
uniform mat4 uVMatrix;
uniform mat4 uMMatrix;

attribute vec4 aPosition;
attribute vec3 aUserAttrib;

varying float vAlpha;

void main() {
    vAlpha = aUserAttrib.x;
    gl_PointSize = aPosition.w;
    gl_Position = uPMatrix * uVMatrix * uMMatrix * vec4(aPosition.xyz, 1.0);
}
