// The crystal texture inside its rectangle, nothing outside; faded by uAlpha.
precision mediump float;
uniform sampler2D uTexture;
uniform float uAlpha;
varying vec2 vShapeCoord;

void main() {
    if (vShapeCoord.x < 0.0 || vShapeCoord.x > 1.0 || vShapeCoord.y < 0.0 || vShapeCoord.y > 1.0) {
        discard;
    }
    gl_FragColor = texture2D(uTexture, vShapeCoord) * uAlpha;
}
