/*
 * Stand-in for com.google.maps.android.clustering.ClusterManager (android-maps-utils), for the map stand-in (see
 * ClusterItem for why). cluster() groups the items that fall in the same square of 100 dp at the camera's zoom
 * level, each group placed at the mean of its items, and hands the groups to the renderer; a marker click goes to
 * the cluster or item listener.
 */
package com.google.maps.android.clustering;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.ClusterRenderer;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Keeps the items, groups them by zoom level and passes marker clicks on. */
public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener,
		GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {
	/** Told of a click on a cluster's marker; true means it was handled. */
	public interface OnClusterClickListener<T extends ClusterItem> {
		boolean onClusterClick(Cluster<T> cluster);
	}

	/** Told of a click on an item's marker; true means it was handled. */
	public interface OnClusterItemClickListener<T extends ClusterItem> {
		boolean onClusterItemClick(T item);
	}

	private final GoogleMap map;
	private final List<T> items = new ArrayList<>();
	private ClusterRenderer<T> renderer;
	private OnClusterClickListener<T> clusterClickListener;
	private OnClusterItemClickListener<T> clusterItemClickListener;

	public ClusterManager(Context context, GoogleMap map) {
		this.map = map;
		this.renderer = new DefaultClusterRenderer<>(context, map, this);
	}

	public void setRenderer(ClusterRenderer<T> renderer) {
		this.renderer = renderer;
	}

	public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
		clusterClickListener = listener;
	}

	public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
		clusterItemClickListener = listener;
	}

	/** Adds an item; it shows on the map at the next cluster(). */
	public boolean addItem(T item) {
		return items.add(item);
	}

	/** Groups the items for the camera's zoom level and has the renderer draw the groups. */
	public void cluster() {
		// The world is cut into fixed squares, 256·2^zoom/100 per side: at zoom 0 that is 2.56, so
		// longitude 0 gives column floor(180/360·2.56) = 1. Two items just either side of a
		// square's edge never group here, unlike the library's default algorithm, which gathers
		// every item within 100 dp of a seed item.
		double cells = 256.0 * Math.pow(2.0, map.getCameraPosition().zoom) / 100.0;
		Map<String, List<T>> groups = new LinkedHashMap<>();
		for (T item : items) {
			LatLng p = item.getPosition();
			double sin = Math.sin(Math.toRadians(Math.max(-85.0, Math.min(85.0, p.latitude))));
			long column = (long) Math.floor((p.longitude + 180.0) / 360.0 * cells);
			long row = (long) Math.floor((0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * cells);
			String key = column + "/" + row;
			List<T> group = groups.get(key);
			if (group == null) {
				group = new ArrayList<>();
				groups.put(key, group);
			}
			group.add(item);
		}
		Set<Cluster<T>> clusters = new LinkedHashSet<>();
		for (List<T> group : groups.values()) {
			clusters.add(new ItemGroup<>(group));
		}
		// The renderer draws at once on the calling thread, unlike the library, which clusters in
		// a background task and draws afterwards.
		renderer.onClustersChanged(clusters);
	}

	@Override
	public void onCameraIdle() {
		cluster();
	}

	@Override
	public boolean onMarkerClick(@NonNull Marker marker) {
		Cluster<T> cluster = renderer.getCluster(marker);
		if (cluster != null) {
			return clusterClickListener != null && clusterClickListener.onClusterClick(cluster);
		}
		T item = renderer.getClusterItem(marker);
		return item != null && clusterItemClickListener != null && clusterItemClickListener.onClusterItemClick(item);
	}

	@Override
	public void onInfoWindowClick(@NonNull Marker marker) {
	}

	/** A group of items placed at their mean position. */
	static final class ItemGroup<T extends ClusterItem> implements Cluster<T> {
		private final List<T> members;
		private final LatLng position;

		ItemGroup(List<T> members) {
			this.members = Collections.unmodifiableList(members);
			double latitude = 0;
			double longitude = 0;
			for (T item : members) {
				latitude += item.getPosition().latitude;
				longitude += item.getPosition().longitude;
			}
			// The plain mean of the items' coordinates, unlike the library's default algorithm,
			// which places a cluster at the item that seeded it.
			this.position = new LatLng(latitude / members.size(), longitude / members.size());
		}

		@Override
		public LatLng getPosition() {
			return position;
		}

		@Override
		public Collection<T> getItems() {
			return members;
		}

		@Override
		public int getSize() {
			return members.size();
		}
	}
}
