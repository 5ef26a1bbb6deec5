/*
 * Three mesh kinds: plane, plane mesh and custom mesh.
 */
package com.lge.gles;

/**
 * メッシュの種類
 *
 */
public enum MeshType {
    PLANE,
    PLANE_MESH,
    CUSTOM_MESH
}
