// Hole and shortcut sprite: the texture with its own alpha, faded by uAlpha (premultiplied colour).
precision mediump float;

uniform sampler2D uTexture;
uniform float uAlpha;

varying vec2 vTexCoord;

void main() {
    gl_FragColor = texture2D(uTexture, vTexCoord) * uAlpha;
}
