// One particle texture per point, faded by the particle's and the set's alpha.
precision mediump float;

uniform sampler2D uTexture;
uniform float uAlpha;

varying float vAlpha;

void main() {
    vec4 color = texture2D(uTexture, gl_PointCoord);
    gl_FragColor = vec4(color.rgb, color.a * vAlpha * uAlpha);
}
