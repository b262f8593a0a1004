package app.feature.category;

import com.smart.scan.homepage.home.bean.BannersInfoEntity;
import com.smart.scan.homepage.home.bean.FeaturesInfoEntity;
import com.smart.scan.homepage.home.bean.VipEntryData;

import java.util.List;

/**
 * Plain holder for home page content with no logic: a status value, a flag, the VIP entry, and the
 * banner and feature lists.
 */
public class HomePageData {

    public int status;
    public boolean flag;
    public VipEntryData vipEntry;
    public List<BannersInfoEntity> banners;
    public List<FeaturesInfoEntity> features;


}
