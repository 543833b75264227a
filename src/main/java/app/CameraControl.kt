/*
 * Declares CameraControl as an empty interface with no members.
 */
package app

interface CameraControl
