// The texture with texels under half alpha cut away, faded by uAlpha.
precision mediump float;
uniform sampler2D uTexture;
uniform float uAlpha;
varying vec2 vTexCoord;

void main() {
    vec4 color = texture2D(uTexture, vTexCoord);
    if (color.a < 0.5) {
        discard;
    }
    gl_FragColor = vec4(color.rgb, uAlpha);
}
