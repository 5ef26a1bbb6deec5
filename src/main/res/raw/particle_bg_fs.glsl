// The lock image with a round hole of uRadius around uDownPos, faded by uAlpha.
precision mediump float;

uniform sampler2D uTexture;
uniform float uAlpha;
uniform float uRadius;
uniform vec2 uDownPos;

varying vec2 vTexCoord;
varying vec2 vPosition;

void main() {
    float outside = smoothstep(uRadius - 2.0, uRadius, distance(vPosition, uDownPos));
    vec4 color = texture2D(uTexture, vTexCoord);
    gl_FragColor = vec4(color.rgb, color.a * outside * uAlpha);
}
