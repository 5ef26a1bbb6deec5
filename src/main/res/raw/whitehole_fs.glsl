// Inside uRadius the image is cut away; a white rim lights the hole's edge and the ring at
// uRingRadius. uOverlayAlpha dims the image, uAlpha fades all of it.
precision mediump float;
uniform sampler2D uTexture;
uniform vec2 uCenter;
uniform float uRadius;
uniform float uRingRadius;
uniform float uOverlayAlpha;
uniform float uAlpha;
varying vec2 vTexCoord;
varying vec2 vPosition;

void main() {
    float d = distance(vPosition, uCenter);
    if (uRadius > 0.0 && d < uRadius) {
        discard;
    }
    vec4 color = texture2D(uTexture, vTexCoord);
    float rim = uRadius > 0.0 ? 1.0 - smoothstep(0.0, 6.0, d - uRadius) : 0.0;
    float ring = uRingRadius > uRadius ? 1.0 - smoothstep(0.0, 3.0, abs(d - uRingRadius)) : 0.0;
    vec3 rgb = mix(color.rgb * uOverlayAlpha, vec3(1.0), max(rim, ring * 0.5));
    gl_FragColor = vec4(rgb, max(color.a, rim) * uAlpha);
}
