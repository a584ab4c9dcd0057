/*
 * Groups points that lie in the visible map area into clusters and draws one marker per cluster on
 * an AMap. CalculateHandler runs each calculation on the calculateCluster thread; it rebuilds the
 * clusters list and posts a copy to MarkerHandler on the addMarker thread. That thread fades the
 * old markers out and adds new ones. A camera move cancels a pending recalculation, and a finished
 * move schedules a new one after 500 ms with a recomputed radius. The calculating flag lets a
 * newer request or destroy abort a running pass, and destroy stops both threads and releases
 * markers and cached icons.
 */
package com.solbelio.chargingpilesdk.view.cluster;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.LruCache;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.Dimension;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.Animation;
import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.model.entity.eventbus.BaseEvent;
import com.solbelio.chargingpilesdk.util.EventBusUtil;
import com.solbelio.chargingpilesdk.util.InitUtil;
import com.solbelio.chargingpilesdk.view.activity.MainMapActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 点聚合管理类
 */

public class ClusterOverlay implements AMap.OnMarkerClickListener,
        AMap.OnMapClickListener, AMap.OnCameraChangeListener {
    private AMap map;
    private List<ClusterItem> clusters;//聚合元素集合
    private List<ClusterPoint> items;//需要聚合的点
    /**
     * Filled by addClusterMarker and emptied by replaceMarkers and destroy.
     */
    private List<Marker> markers = new ArrayList<>();//屏幕上的标记
    private double clusterDistance;//聚合的距离范围
    private Context context;
    private int clusterSize;
    private HandlerThread addMarkerThread = new HandlerThread("addMarker");
    private HandlerThread calculateThread = new HandlerThread("calculateCluster");
    private ClusterIconProvider iconProvider;
    private OnClusterClickListener clusterClickListener;
    private Handler markerHandler;
    private Handler calculateHandler;
    /**
     * requestCalculate and destroy set this flag, and calculateClusters clears it when it starts.
     * A running pass checks it so it can stop early.
     */
    private boolean calculating = false;
    private float scalePerPixel;
    //动画
    private AlphaAnimation fadeInAnimation = new AlphaAnimation(0, 1);
    /**
     * Pending delayed recalculation, cancelled when the camera starts moving again.
     */
    private Timer timer;
    /**
     * Keeps up to 80 cluster icons keyed by point count, with a default size of 1 per entry. A
     * descriptor's bitmap is recycled when its entry is evicted, replaced or cleared by evictAll,
     * so it must not be used after it leaves the cache.
     */
    private LruCache<Integer, BitmapDescriptor> iconCache = new LruCache<Integer, BitmapDescriptor>(80) {
        @Override
        protected void entryRemoved(boolean evicted, Integer key, BitmapDescriptor oldValue, BitmapDescriptor newValue) {
            oldValue.getBitmap().recycle();
        }
    };

    /**
     * 构造函数
     *
     * @param amap        地图对象
     * @param items       点集合
     * @param clusterSize 聚合范围的大小（指点像素单位距离内的点会聚合到一个点显示）
     */
    public ClusterOverlay(AMap amap, List<ClusterPoint> items, int clusterSize, Context context, Activity activity) {
        // A null list is replaced by an empty one so calculation can iterate without a null check.
        if (items != null) {
            this.items = items;
        } else {
            this.items = new ArrayList<>();
        }
        this.context = context;
        clusters = new ArrayList<>();
        this.map = amap;
        this.clusterSize = clusterSize;
        this.scalePerPixel = amap.getScalePerPixel();
        // The merge radius is in meters: meters per pixel times clusterSize pixels. For example,
        // at 2.5 meters per pixel and a clusterSize of 60, points within 150 meters of a cluster
        // center join it.
        this.clusterDistance = scalePerPixel * clusterSize;
        amap.setOnCameraChangeListener(this);
        amap.setOnMarkerClickListener(this);
        amap.setOnMapClickListener(this);
        // The threads must start before requestCalculate, which needs calculateHandler.
        startThreads();
        requestCalculate();
    }

    @Override
    public void onCameraChange(CameraPosition arg0) {
        // A new camera move cancels the pending 500 ms recalculation, so only the final camera
        // position triggers one.
        if (timer != null) {
            timer.cancel(); //将原来的任务取消
            timer = null;
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        //控制单一Marker的显示
        if (MainMapActivity.isSingleMarkerSelect) {
            EventBusUtil.post(new BaseEvent("event_window_gone"));
        }
        EventBusUtil.post(new BaseEvent("event_zoom"));
        // After 500 ms without a new move, the timer thread recomputes the scale and merge radius
        // from the current zoom and requests a new pass. When isSingleMarkerSelect is false, this
        // move skips the recalculation once and sets the flag back to true.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (MainMapActivity.isSingleMarkerSelect) {
                    scalePerPixel = map.getScalePerPixel();
                    clusterDistance = scalePerPixel * clusterSize;
                    requestCalculate();
                } else {
                    MainMapActivity.isSingleMarkerSelect = true;
                }
            }
        }, 500);
    }

    @Override
    public void onMapClick(LatLng arg0) {
        //地图点击事件
        EventBusUtil.post(new BaseEvent("event_marker"));
        EventBusUtil.post(new BaseEvent("event_window_gone"));
    }

    /**
     * marker点击事件回调
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Without a listener, every marker click is consumed (true), so the map's default marker
        // handling does not run. With a listener, a cluster marker reports its points and consumes
        // the click, while a marker that carries no ClusterItem returns false.
        if (clusterClickListener == null) {
            return true;
        }
        ClusterItem cluster = (ClusterItem) marker.getObject();
        if (cluster != null) {
            clusterClickListener.onClusterClick(marker, cluster.getItems());
            return true;
        }
        return false;
    }

    /**
     * 进行聚合事件的计算。
     */
    private void calculateClusters() {
        // Clearing the flag here means only requests made after this pass began can abort it.
        calculating = false;
        clusters.clear();
        //获得当前地图可视的区域
        LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;
        // Only points inside the visible bounds are clustered, so points off screen get no marker.
        for (ClusterPoint clusterPoint : items) {
            if (calculating) {
                return;
            }
            LatLng latlng = clusterPoint.getPosition();
            if (bounds.contains(latlng)) {
                //判断聚合
                ClusterItem cluster = findNearbyCluster(latlng, clusters);
                // Below zoom 14, a point within the radius joins the first such cluster in list
                // order, which is not always the closest one. From zoom 14 on, every point starts
                // its own cluster, so each visible point gets its own marker.
                if (cluster != null) {
                    //在聚合范围内：缩放等级小于14时导入最近的聚合中心，否则新增中心点
                    float zoom = map.getCameraPosition().zoom;
                    if (zoom < 14) {
                        cluster.addItem(clusterPoint);
                    } else {
                        //新增中心点
                        cluster = new ClusterItem(latlng);
                        clusters.add(cluster);
                        cluster.addItem(clusterPoint);
                    }
                    continue;
                } else {
                    cluster = new ClusterItem(latlng);
                    clusters.add(cluster);
                    cluster.addItem(clusterPoint);
                }
            }
        }
        // A copy is sent because the next pass clears and refills clusters while the marker thread
        // may still be iterating the list.
        List<ClusterItem> returnClusters = new ArrayList<>();
        returnClusters.addAll(clusters);
        Message message = Message.obtain();
        message.what = MarkerHandler.ADD_CLUSTER_LIST;
        message.obj = returnClusters;
        // If a newer request arrived during the pass, this result is dropped instead of drawn.
        if (calculating) {
            return;
        }
        markerHandler.sendMessage(message);
    }

    /**
     * 对marker进行管理的Handler
     */
    class MarkerHandler extends Handler {
        final static int ADD_CLUSTER_LIST = 0;
        final static int ADD_SINGLE_CLUSTER = 1;
        final static int UPDATE_SINGLE_CLUSTER = 2;

        MarkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case ADD_CLUSTER_LIST://添加集合点
                    List<ClusterItem> clusterItems = (List<ClusterItem>) message.obj;
                    replaceMarkers(clusterItems);
                    break;
                case ADD_SINGLE_CLUSTER://添加单个点
                    ClusterItem item = (ClusterItem) message.obj;
                    addClusterMarker(item);
                    break;
                case UPDATE_SINGLE_CLUSTER://局部更新单个
                    item = (ClusterItem) message.obj;
                    updateMarkerIcon(item);
                    break;
            }
        }
    }

    /**
     * 管理 计算聚合 的Handler
     */
    class CalculateHandler extends Handler {
        final static int CALCULATE_CLUSTER = 0;
        final static int ADD_SINGLE_ITEM = 1;

        CalculateHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case CALCULATE_CLUSTER:
                    calculateClusters();
                    break;
                case ADD_SINGLE_ITEM:
                    ClusterPoint item = (ClusterPoint) message.obj;
                    items.add(item);
                    addItemToCluster(item);
                    break;
            }
        }
    }


    /**
     * 把新增的item添加到markers中
     */
    private void addClusterMarker(ClusterItem clusterItem) {
        int clusterCount = clusterItem.getCount();
        LatLng latlng = clusterItem.getPosition();
        MarkerOptions options = new MarkerOptions();
        // A one-point cluster gets the fixed station icon with the default anchor, and a larger
        // cluster gets a centered count icon.
        if (clusterCount == 1) {
            StationPoint clusterPoint = (StationPoint) clusterItem.getItems().get(0);
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.evsdk_icon_marker))
                    .position(latlng);
        } else {
            options.anchor(0.5f, 0.5f)
                    .icon(getClusterIcon(clusterItem.getCount()))
                    .position(latlng);
        }
        Marker marker = map.addMarker(options);
        marker.setAnimation(fadeInAnimation);
        // Linking the cluster to its marker lets onMarkerClick reach the cluster's points.
        marker.setObject(clusterItem);
        marker.startAnimation();
        clusterItem.setMarker(marker);
        markers.add(marker);
    }

    /**
     * 更新已有的Marker
     */
    private void updateMarkerIcon(ClusterItem clusterItem) {
        clusterItem.getMarker().setIcon(getClusterIcon(clusterItem.getCount()));
    }

    /**
     * 将单个item添加到某个cluster中
     */
    private void addItemToCluster(ClusterPoint clusterPoint) {
        LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;
        LatLng latlng = clusterPoint.getPosition();
        // A point outside the visible area is only stored in items and gets placed on the next
        // full pass.
        if (!bounds.contains(latlng)) {
            return;
        }
        ClusterItem cluster = findNearbyCluster(latlng, clusters);
        if (cluster != null) {
            //查找到聚合当前点的中心点Cluster,视图更新该Cluster
            cluster.addItem(clusterPoint);
            Message message = Message.obtain();
            message.what = MarkerHandler.UPDATE_SINGLE_CLUSTER;
            message.obj = cluster;
            // Pending updates are removed and one update is sent after 5 ms. A burst of additions
            // therefore leads to a single icon update, for the cluster of the last addition.
            markerHandler.removeMessages(MarkerHandler.UPDATE_SINGLE_CLUSTER);
            markerHandler.sendMessageDelayed(message, 5);
            return;
        }
        //新增一个中心点
        cluster = new ClusterItem(latlng);
        clusters.add(cluster);
        cluster.addItem(clusterPoint);
        Message message = Message.obtain();
        //新中心点，视图上新增
        message.what = MarkerHandler.ADD_SINGLE_CLUSTER;
        message.obj = cluster;
        markerHandler.sendMessage(message);
    }

    /**
     * 检查是否有聚合
     *
     * @param latlng   item位置
     * @param clusters 已经存在的中心点
     * @return 返回找到的中心点
     */
    private ClusterItem findNearbyCluster(LatLng latlng, List<ClusterItem> clusters) {
        // Distance is the straight-line distance in meters from the point to each center, and the
        // first center closer than clusterDistance wins. For example, with a 150 m radius, a point
        // 120 m from the first center and 30 m from the second joins the first.
        for (ClusterItem cluster : clusters) {
            LatLng clusterCenterPoint = cluster.getPosition();
            double distance = AMapUtils.calculateLineDistance(latlng, clusterCenterPoint);
            if (distance < clusterDistance) {
                return cluster;
            }
        }
        return null;
    }

    /**
     * 获取聚合点的图标
     */
    private BitmapDescriptor getClusterIcon(int clusterNum) {
        //判断缓存中是否存在，存在则直接取数据
        BitmapDescriptor bitmapDescriptor = iconCache.get(clusterNum);
        // An icon is built once per count and reused from the cache after that.
        if (bitmapDescriptor == null) {
            TextView textView = new TextView(context);
            String tile = String.valueOf(clusterNum);
            // A count of 1 yields an icon with no text, only the provider's background.
            if (clusterNum > 1) {
                textView.setText(tile);
            }
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(InitUtil.getInstance().getContext().getResources().getColor(R.color.evsdk_color_blue));
            textView.setTextSize(Dimension.SP, 11);
            textView.getPaint().setFakeBoldText(true);
            // When there is no provider, or it returns null, the icon is just the bold blue count
            // text with no background.
            if (iconProvider != null && iconProvider.getDrawable2(clusterNum) != null) {
                textView.setBackgroundDrawable(iconProvider.getDrawable2(clusterNum));
            }
            // fromView renders the TextView into a bitmap that serves as the marker icon.
            bitmapDescriptor = BitmapDescriptorFactory.fromView(textView);
            iconCache.put(clusterNum, bitmapDescriptor);
        }
        return bitmapDescriptor;
    }

    /**
     * 设置聚合点的点击事件
     */
    public void setOnClusterClickListener(
            OnClusterClickListener clusterClickListener) {
        this.clusterClickListener = clusterClickListener;
    }

    /**
     * 设置聚合点背景图片
     */
    public void setIconProvider(ClusterIconProvider iconProvider) {
        this.iconProvider = iconProvider;
    }

    /**
     * 启动添加Marker和计算聚合的线程
     */
    private void startThreads() {
        addMarkerThread.start();
        calculateThread.start();
        // The handlers are created after start because getLooper needs a running thread; it blocks
        // until that thread's looper is ready.
        markerHandler = new MarkerHandler(addMarkerThread.getLooper());
        calculateHandler = new CalculateHandler(calculateThread.getLooper());
    }

    /**
     * 开始聚合计算
     */
    private void requestCalculate() {
        // Setting the flag makes a pass already running on the calculate thread stop early.
        // Removing queued requests keeps at most one pass pending.
        calculating = true;
        calculateHandler.removeMessages(CalculateHandler.CALCULATE_CLUSTER);
        calculateHandler.sendEmptyMessage(CalculateHandler.CALCULATE_CLUSTER);
    }

    /**
     * 资源回收
     */
    public void destroy() {
        // Setting calculating first makes a running pass stop without posting its result.
        calculating = true;
        calculateHandler.removeCallbacksAndMessages(null);
        markerHandler.removeCallbacksAndMessages(null);
        calculateThread.quit();
        addMarkerThread.quit();
        //先将原来的取出
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        //再将缓存的清除
        iconCache.evictAll();
    }

    /**
     * clear之前，源Marker执行了alpha动画移除
     */
    private void replaceMarkers(List<ClusterItem> clusterItems) {
        // Old markers move to a separate list before markers is cleared, so the new markers are
        // tracked apart from those still fading out.
        List<Marker> removeMarkers = new ArrayList<>();
        removeMarkers.addAll(markers);
        markers.clear();
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        // One fade-out animation and one listener serve all the old markers. The first
        // onAnimationEnd removes every old marker and empties the list, so later callbacks find
        // nothing left to remove.
        RemoveMarkerListener removeMarkerListener = new RemoveMarkerListener(
                removeMarkers);
        for (Marker marker : removeMarkers) {
            marker.setAnimation(animation);
            marker.setAnimationListener(removeMarkerListener);
            marker.startAnimation();
        }
        // New markers are added right away with a fade-in while the old ones fade out.
        for (ClusterItem clusterItem : clusterItems) {
            addClusterMarker(clusterItem);
        }
    }

    /**
     * 动画结束，移除源Markers
     */
    class RemoveMarkerListener implements Animation.AnimationListener {
        private List<Marker> markers;

        RemoveMarkerListener(List<Marker> markers) {
            this.markers = markers;
        }

        @Override
        public void onAnimationEnd() {
            for (Marker marker : markers) {
                marker.remove();
            }
            markers.clear();
        }

        @Override
        public void onAnimationStart() {
        }
    }

}
