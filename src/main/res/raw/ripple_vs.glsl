// Water surface: the 15 drops raise the mesh and bend the texture lookup (refraction).
uniform mat4 uPMatrix;
uniform mat4 uVMatrix;
uniform mat4 uMMatrix;
// Drop: dropInfo = (centre x, centre y, amplitude, wave-front radius), periodScale = waves per unit.
// Positions are the mesh's own (quarter pixels, centred, y up). A reset drop has amplitude 0.
struct Drop {
    vec4 dropInfo;
    float periodScale;
};
uniform Drop uDrop1;
uniform Drop uDrop2;
uniform Drop uDrop3;
uniform Drop uDrop4;
uniform Drop uDrop5;
uniform Drop uDrop6;
uniform Drop uDrop7;
uniform Drop uDrop8;
uniform Drop uDrop9;
uniform Drop uDrop10;
uniform Drop uDrop11;
uniform Drop uDrop12;
uniform Drop uDrop13;
uniform Drop uDrop14;
uniform Drop uDrop15;
// (half width, half height, width, height) of the plane.
uniform vec4 uSpaceInfo;
attribute vec4 aPosition;
attribute vec2 aTexCoord;
varying vec2 vTexCoord;
varying vec2 vPosition;
varying float vShade;

void addDrop(Drop drop, vec2 p, inout float h, inout vec2 grad) {
    vec2 delta = p - drop.dropInfo.xy;
    float d = length(delta);
    float behind = drop.dropInfo.w - d;
    if (behind > 0.0 && d > 0.001) {
        float phase = behind * drop.periodScale;
        float fade = drop.dropInfo.z * exp(-0.02 * behind);
        h += fade * sin(phase);
        grad -= fade * drop.periodScale * cos(phase) * delta / d;
    }
}

void main() {
    vec2 p = aPosition.xy;
    float h = 0.0;
    vec2 grad = vec2(0.0);
    addDrop(uDrop1, p, h, grad);
    addDrop(uDrop2, p, h, grad);
    addDrop(uDrop3, p, h, grad);
    addDrop(uDrop4, p, h, grad);
    addDrop(uDrop5, p, h, grad);
    addDrop(uDrop6, p, h, grad);
    addDrop(uDrop7, p, h, grad);
    addDrop(uDrop8, p, h, grad);
    addDrop(uDrop9, p, h, grad);
    addDrop(uDrop10, p, h, grad);
    addDrop(uDrop11, p, h, grad);
    addDrop(uDrop12, p, h, grad);
    addDrop(uDrop13, p, h, grad);
    addDrop(uDrop14, p, h, grad);
    addDrop(uDrop15, p, h, grad);
    vTexCoord = aTexCoord + vec2(grad.x, -grad.y) * 4.0 / uSpaceInfo.zw;
    vPosition = p;
    vShade = 1.0 + 0.15 * dot(grad, vec2(-0.7071, 0.7071));
    gl_Position = uPMatrix * uVMatrix * uMMatrix * vec4(p, aPosition.z + h, 1.0);
}
