// Stand-in for the host's com.mojang.blaze3d.vertex.VertexSorting: a named sorting mode.
package com.mojang.blaze3d.vertex;

public interface VertexSorting {
    VertexSorting ORTHOGRAPHIC_Z = new VertexSorting() {
        @Override
        public String toString() {
            return "orthographic_z";
        }
    };
}
