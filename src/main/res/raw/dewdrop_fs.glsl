// The lock image seen through the drop, with a light rim, faded by uAlpha.
precision mediump float;
uniform sampler2D uTexture;
uniform float uAlpha;
varying vec2 vTexCoord;
varying float vEdge;

void main() {
    vec4 color = texture2D(uTexture, vTexCoord);
    float rim = smoothstep(0.8, 1.0, vEdge) * 0.4;
    gl_FragColor = vec4(mix(color.rgb, vec3(1.0), rim), color.a * uAlpha);
}
