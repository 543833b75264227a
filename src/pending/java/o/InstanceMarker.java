package o;

final class InstanceMarker implements MarkerInterface {
}
