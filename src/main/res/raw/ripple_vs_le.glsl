// Water surface, light version: the drops only raise the mesh and shift the lookup by height.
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

float dropHeight(Drop drop, vec2 p) {
    float behind = drop.dropInfo.w - distance(p, drop.dropInfo.xy);
    if (behind > 0.0) {
        return drop.dropInfo.z * exp(-0.02 * behind) * sin(behind * drop.periodScale);
    }
    return 0.0;
}

void main() {
    vec2 p = aPosition.xy;
    float h = 0.0;
    h += dropHeight(uDrop1, p);
    h += dropHeight(uDrop2, p);
    h += dropHeight(uDrop3, p);
    h += dropHeight(uDrop4, p);
    h += dropHeight(uDrop5, p);
    h += dropHeight(uDrop6, p);
    h += dropHeight(uDrop7, p);
    h += dropHeight(uDrop8, p);
    h += dropHeight(uDrop9, p);
    h += dropHeight(uDrop10, p);
    h += dropHeight(uDrop11, p);
    h += dropHeight(uDrop12, p);
    h += dropHeight(uDrop13, p);
    h += dropHeight(uDrop14, p);
    h += dropHeight(uDrop15, p);
    vTexCoord = aTexCoord + vec2(h) * 2.0 / uSpaceInfo.zw;
    vPosition = p;
    vShade = 1.0 + 0.05 * h;
    gl_Position = uPMatrix * uVMatrix * uMMatrix * vec4(p, aPosition.z + h, 1.0);
}
