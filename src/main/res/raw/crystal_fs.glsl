// Outside the hexagonal crystal (radius uRadius, turned by uRotation degrees) the lock image,
// inside it the background (texture unit 1); both faded by uAlpha.
precision mediump float;
uniform sampler2D uTexture;
uniform sampler2D uBackground;
uniform float uAlpha;
uniform float uRadius;
uniform float uRotation;
varying vec2 vTexCoord;
varying vec2 vOffset;

void main() {
    float len = length(vOffset);
    float a = atan(vOffset.y, vOffset.x) - radians(uRotation);
    float edge = uRadius * 0.8660254 / cos(mod(a, 1.0471976) - 0.5235988);
    vec4 color;
    if (len < uRadius * 0.8660254 || len < edge) {
        color = texture2D(uBackground, vTexCoord);
    } else {
        color = texture2D(uTexture, vTexCoord);
    }
    gl_FragColor = color * uAlpha;
}
