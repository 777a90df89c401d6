/*
 * Stand-in for the missing part of the Embi reader SDK (com.dravevan.embidroid): TrackingDTO.
 * The present code only stores and returns it.
 */
package com.dravevan.embidroid.dto;

public class TrackingDTO {
}
