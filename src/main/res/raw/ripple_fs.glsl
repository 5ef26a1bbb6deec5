// The lock screen image on the water. Within uDragDistance of uDownPos it opens (or, in shortcut
// mode, shows uShortcutColor), with an edge uAlphaBandWidth wide. A negative distance opens nothing.
precision mediump float;
uniform sampler2D uTexture;
uniform float uAlpha;
uniform float uDragDistance;
uniform vec2 uDownPos;
uniform float uAlphaBandWidth;
uniform int uIsShortcutMode;
uniform vec4 uShortcutColor;
varying vec2 vTexCoord;
varying vec2 vPosition;
varying float vShade;

void main() {
    vec4 color = texture2D(uTexture, vTexCoord);
    color.rgb *= vShade;
    float d = distance(vPosition, uDownPos);
    float outside = clamp((d - uDragDistance) / max(uAlphaBandWidth, 0.001), 0.0, 1.0);
    if (uIsShortcutMode == 1) {
        color = mix(uShortcutColor, color, outside);
    } else {
        color.a *= outside;
    }
    gl_FragColor = vec4(color.rgb, color.a * uAlpha);
}
