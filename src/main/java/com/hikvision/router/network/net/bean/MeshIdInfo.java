package com.hikvision.router.network.net.bean;

/** The mesh network's id; empty until the mesh is set up. */
public class MeshIdInfo extends BaseBody {
    public String mesh_id = "";
}
