// Stands in for Minecraft's mouse button event (Click).
package net.minecraft;

public record class_11909(double x, double y, int method_74245, int comp_4797) {
}
