// Crystal shape on the crystal grid: vShapeCoord maps a uSize rectangle (at uMaxRadius; scaled
// by uRadius / uMaxRadius), centred on uPosition and turned by uRotation degrees, onto 0..1.
attribute vec4 aPosition;
uniform mat4 uPMatrix;
uniform mat4 uVMatrix;
uniform mat4 uMMatrix;
uniform vec2 uPosition;
uniform vec2 uSize;
uniform float uRadius;
uniform float uMaxRadius;
uniform float uRotation;
varying vec2 vShapeCoord;

void main() {
    vec2 d = aPosition.xy - uPosition;
    float r = radians(uRotation);
    vec2 local = vec2(cos(r) * d.x + sin(r) * d.y, cos(r) * d.y - sin(r) * d.x);
    vec2 size = max(uSize * (uRadius / max(uMaxRadius, 1.0)), vec2(0.001));
    vShapeCoord = vec2(local.x / size.x + 0.5, 0.5 - local.y / size.y);
    gl_Position = uPMatrix * uVMatrix * uMMatrix * vec4(aPosition.xyz, 1.0);
}
