package maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for Google Maps' camera (no map service is here): the point at the centre of the map
 * and the zoom f. As a camera update, a null target keeps the current one.
 */
public class CameraPosition {
    public final LatLng target;
    public final float f;

    CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.f = zoom;
    }
}
