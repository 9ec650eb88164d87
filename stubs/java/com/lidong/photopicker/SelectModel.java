// Stand-in for com.lidong.photopicker.SelectModel (a photo picker library that no registry serves). Callers use
// MULTI; a picker opened without it lets the user pick one photo.
package com.lidong.photopicker;

public enum SelectModel {
    MULTI
}
