// Hole and shortcut sprite: the texture's own alpha, faded by uAlpha.
precision mediump float;

uniform sampler2D uTexture;
uniform float uAlpha;

varying vec2 vTexCoord;

void main() {
    vec4 color = texture2D(uTexture, vTexCoord);
    gl_FragColor = vec4(color.rgb, color.a * uAlpha);
}
