// Stand-in for Minecraft's command registry access (intermediary class_7157): only passed along.
package net.minecraft;

public class class_7157 {
}
