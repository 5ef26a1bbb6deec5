// The drop: a radial fan (radius 200 px in grid units) stretched to the ellipse uEllipseA x
// uEllipseB around uDownPosition. The image under it is sampled through a lens that magnifies
// the middle. uSpaceInfo is the grid's width and height in the same units.
attribute vec4 aPosition;
attribute vec3 aColor;
attribute vec2 aTexCoord;
uniform mat4 uPMatrix;
uniform mat4 uVMatrix;
uniform mat4 uMMatrix;
uniform vec2 uDownPosition;
uniform vec2 uSpaceInfo;
uniform float uEllipseA;
uniform float uEllipseB;
uniform float uPositioningFactor;
varying vec2 vTexCoord;
varying float vEdge;

void main() {
    float ratio = uEllipseA > 0.0 ? uEllipseB / uEllipseA : 0.0;
    vec2 offset = vec2(aPosition.x, aPosition.y * ratio) * uPositioningFactor;
    vec2 position = uDownPosition + offset;
    float r = uEllipseA > 0.0 ? clamp(length(aPosition.xy) * uPositioningFactor / uEllipseA, 0.0, 1.0) : 1.0;
    vec2 source = uDownPosition + offset * mix(0.6, 1.0, r * r);
    vTexCoord = vec2(source.x / uSpaceInfo.x + 0.5, 0.5 - source.y / uSpaceInfo.y);
    vEdge = r * aColor.b;
    gl_Position = uPMatrix * uVMatrix * uMMatrix * vec4(position, aPosition.z, 1.0);
}
