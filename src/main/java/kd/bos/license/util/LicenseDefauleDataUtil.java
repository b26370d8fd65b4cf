/*
 * Holds fixed license-control data: which license versions count as historical, which
 * configuration files go with each license version, a gray-release file list, a string-to-number
 * map and fixed tenant identifiers. All of it is built once during class initialization, in the
 * written order of the static blocks and field initializers, and is read afterwards through the
 * public fields. Two lookups choose configuration file names. One finds a version key in a map.
 * The other builds names from a model type, a product version and a kit flag. Two small predicates
 * test module numbers against the two kit module constants.
 */
package kd.bos.license.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Only static members are declared, so the class is used without instances, and every collection
 * is filled once while the class initializes.
 */
public class LicenseDefauleDataUtil {

	//当前最高许可版本
	public static final String CURR_MAX_LIC_VERSION = "8.0";
	/** 历史许可版本 */
	public static final Set<String> OLD_LIC_VERSION_SET = new HashSet<>(16);
	static {
		// The set holds 2.0 through 7.0 only. 0.1, 1.0, 1.5 and the current 8.0 are keys of the
		// path maps, but a contains check on this set returns false for them.
		OLD_LIC_VERSION_SET.add("2.0");
		OLD_LIC_VERSION_SET.add("3.0");
		OLD_LIC_VERSION_SET.add("4.0");
		OLD_LIC_VERSION_SET.add("5.0");
		OLD_LIC_VERSION_SET.add("6.0");
		OLD_LIC_VERSION_SET.add("7.0");
	}
	/** 星空许可文件版本 */
	public static final String XK_DEFAULT_LIC_VERSION = "2.1";

	/**
	 * This constant and the next are matched with exact, case-sensitive equals by isKitModule and
	 * containsKitModule below.
	 */
	public static final String CONSTELLATION_KIT_MODULE = "CONSTELLATION_KIT";

	public static final String HR_KIT_MODULE = "KDAIHR_KIT";
	public static final String KIT_SUFFIX = "_KIT";
	public static final String GRAY_CONTROL_SUFFIX = "_onSale";

	/* 所有的控制相关开始 */

	public static final List<String> OVERSEA_PRODUCT = Collections.unmodifiableList(Arrays.asList("2371220242888871936", "2371215286327312384"));

	/** 各许可版本对应的许可控制配置文件 */
	public static Map<String,List<String>> LICENSE_CONFIGFILE_PATH_MAP;
	/**
	 * kit化后，8.0配置文件模块路径增加‘KIT’
	 */
	@Deprecated
	public static Map<String,List<String>> KIT_LICENSE_CONFIGFILE_PATH_MAP;
	static {
		// Double-brace initialization: an anonymous HashMap subclass fills itself in its instance
		// initializer, and the result is then wrapped, so put or remove on this map throws
		// UnsupportedOperationException. Each value is an unmodifiable list as well. A version
		// that is not a key, such as 2.1 or 9.0, gives null from get, so a caller must handle a
		// missing version.
		LICENSE_CONFIGFILE_PATH_MAP = Collections.unmodifiableMap(new HashMap<String, List<String>>(){{
			// Versions 0.1, 1.0 and 1.5 share one file, and 2.0 and 3.0 share another, so several
			// keys can lead to the same single file.
			put("0.1", Collections.unmodifiableList(Collections.singletonList("/licenseControl.config")));
			put("1.0", Collections.unmodifiableList(Collections.singletonList("/licenseControl.config")));
			put("1.5", Collections.unmodifiableList(Collections.singletonList("/licenseControl.config")));
			put("2.0", Collections.unmodifiableList(Collections.singletonList("/licenseControl2.config")));
			put("3.0", Collections.unmodifiableList(Collections.singletonList("/licenseControl2.config")));
			put("4.0", Collections.unmodifiableList(Collections.singletonList("/licenseControl4.config")));
			// From 5.0 on, a version maps to several files, with the general file first and the
			// per-module files after it. Arrays.asList keeps the written order.
			put("5.0", Collections.unmodifiableList(Arrays.asList("/licenseControl5.config","/licenseControl5_wjc.config","/licenseControl5_imc.config","/licenseControl5_hr.config","/licenseControl5_ATS.config")));
			// 6.0 and later put the general cosmic file first, followed by per-module files in a
			// folder named after the version.
			put("6.0", Collections.unmodifiableList(Arrays.asList("/licenseControl_cosmic_6.0.config",
					"/6.0/licenseControl_constellation_6.0_arap001.config",
					"/6.0/licenseControl_constellation_6.0_ats.config",
					"/6.0/licenseControl_constellation_6.0_bta.config",
					"/6.0/licenseControl_constellation_6.0_cal001.config",
					"/6.0/licenseControl_constellation_6.0_cr.config",
					"/6.0/licenseControl_constellation_6.0_era.config",
					"/6.0/licenseControl_constellation_6.0_eva.config",
					"/6.0/licenseControl_constellation_6.0_fda.config",
					"/6.0/licenseControl_constellation_6.0_fi.config",
					"/6.0/licenseControl_constellation_6.0_hr.config",
					"/6.0/licenseControl_constellation_6.0_kdce.config",
					"/6.0/licenseControl_constellation_6.0_kdct.config",
					"/6.0/licenseControl_constellation_6.0_mmc.config",
					"/6.0/licenseControl_constellation_6.0_pcad.config",
					"/6.0/licenseControl_constellation_6.0_qmc.config",
					"/6.0/licenseControl_constellation_6.0_scm1.config",
					"/6.0/licenseControl_constellation_6.0_scm2.config",
					"/6.0/licenseControl_constellation_6.0_scm3.config",
					"/6.0/licenseControl_constellation_6.0_scm4.config",
					"/6.0/licenseControl_constellation_6.0_sfs.config",
					"/6.0/licenseControl_constellation_6.0_steelc.config",
					"/6.0/licenseControl_constellation_6.0_PMSM.config",
					"/6.0/licenseControl_constellation_6.0_IMC.config")));
			// The 7.0 list repeats the 6.0 module set and adds yq, lf and mf files at the end.
			put("7.0", Collections.unmodifiableList(Arrays.asList("/licenseControl_cosmic_7.0.config",
					"/7.0/licenseControl_constellation_7.0_arap001.config",
					"/7.0/licenseControl_constellation_7.0_ats.config",
					"/7.0/licenseControl_constellation_7.0_bta.config",
					"/7.0/licenseControl_constellation_7.0_cal001.config",
					"/7.0/licenseControl_constellation_7.0_cr.config",
					"/7.0/licenseControl_constellation_7.0_era.config",
					"/7.0/licenseControl_constellation_7.0_eva.config",
					"/7.0/licenseControl_constellation_7.0_fda.config",
					"/7.0/licenseControl_constellation_7.0_fi.config",
					"/7.0/licenseControl_constellation_7.0_hr.config",
					"/7.0/licenseControl_constellation_7.0_kdce.config",
					"/7.0/licenseControl_constellation_7.0_kdct.config",
					"/7.0/licenseControl_constellation_7.0_mmc.config",
					"/7.0/licenseControl_constellation_7.0_pcad.config",
					"/7.0/licenseControl_constellation_7.0_qmc.config",
					"/7.0/licenseControl_constellation_7.0_scm1.config",
					"/7.0/licenseControl_constellation_7.0_scm2.config",
					"/7.0/licenseControl_constellation_7.0_scm3.config",
					"/7.0/licenseControl_constellation_7.0_scm4.config",
					"/7.0/licenseControl_constellation_7.0_sfs.config",
					"/7.0/licenseControl_constellation_7.0_steelc.config",
					"/7.0/licenseControl_constellation_7.0_PMSM.config",
					"/7.0/licenseControl_constellation_7.0_IMC.config",
					"/7.0/licenseControl_constellation_7.0_yq.config",
					"/7.0/licenseControl_constellation_7.0_lf.config",
					"/7.0/licenseControl_constellation_7.0_mf.config")));

			// The 8.0 list keeps the same folder layout but uses a different module order.
			// Compared with 7.0 it has aiebc and eafc entries, and it has no scm4 or mf entry.
			put("8.0", Collections.unmodifiableList(Arrays.asList("/licenseControl_cosmic_8.0.config",
					"/8.0/licenseControl_constellation_8.0_eva.config",
					"/8.0/licenseControl_constellation_8.0_pcad.config",
					"/8.0/licenseControl_constellation_8.0_arap001.config", 					"/8.0/licenseControl_constellation_8.0_scm3.config",
					"/8.0/licenseControl_constellation_8.0_scm1.config",
					"/8.0/licenseControl_constellation_8.0_cal001.config",
					"/8.0/licenseControl_constellation_8.0_scm2.config",
					"/8.0/licenseControl_constellation_8.0_hr.config", 					"/8.0/licenseControl_constellation_8.0_mmc.config",
					"/8.0/licenseControl_constellation_8.0_qmc.config",
					"/8.0/licenseControl_constellation_8.0_fda.config",
					"/8.0/licenseControl_constellation_8.0_era.config", 					"/8.0/licenseControl_constellation_8.0_kdce.config",
					"/8.0/licenseControl_constellation_8.0_sfs.config",
					"/8.0/licenseControl_constellation_8.0_bta.config", 					"/8.0/licenseControl_constellation_8.0_fi.config",
					"/8.0/licenseControl_constellation_8.0_kdct.config",
					"/8.0/licenseControl_constellation_8.0_steelc.config",
					"/8.0/licenseControl_constellation_8.0_cr.config", 					"/8.0/licenseControl_constellation_8.0_PMSM.config",
					"/8.0/licenseControl_constellation_8.0_IMC.config",
					"/8.0/licenseControl_constellation_8.0_lf.config", 					"/8.0/licenseControl_constellation_8.0_aiebc.config",
					"/8.0/licenseControl_constellation_8.0_eafc.config",
					"/8.0/licenseControl_constellation_8.0_ats.config",
					"/8.0/licenseControl_constellation_8.0_yq.config")));
		}});

		// Built the same way as the map above and with the same keys. The 6.0 and 7.0 lists each
		// add an mcc file, the 7.0 list also adds an aiebc file, and every 8.0 entry uses the
		// cosmicKIT or constellationKIT names instead.
		KIT_LICENSE_CONFIGFILE_PATH_MAP = Collections.unmodifiableMap(new HashMap<String, List<String>>(){{
			put("0.1", Collections.unmodifiableList(Collections.singletonList("/licenseControl.config")));
			put("1.0", Collections.unmodifiableList(Collections.singletonList("/licenseControl.config")));
			put("1.5", Collections.unmodifiableList(Collections.singletonList("/licenseControl.config")));
			put("2.0", Collections.unmodifiableList(Collections.singletonList("/licenseControl2.config")));
			put("3.0", Collections.unmodifiableList(Collections.singletonList("/licenseControl2.config")));
			// The entries from 0.1 through 5.0 equal those of the map above, so both maps give the
			// same files for these versions.
			put("4.0", Collections.unmodifiableList(Collections.singletonList("/licenseControl4.config")));
			put("5.0", Collections.unmodifiableList(Arrays.asList("/licenseControl5.config","/licenseControl5_wjc.config","/licenseControl5_imc.config","/licenseControl5_hr.config","/licenseControl5_ATS.config")));
			put("6.0", Collections.unmodifiableList(Arrays.asList("/licenseControl_cosmic_6.0.config",
					"/6.0/licenseControl_constellation_6.0_arap001.config",
					"/6.0/licenseControl_constellation_6.0_ats.config",
					"/6.0/licenseControl_constellation_6.0_bta.config",
					"/6.0/licenseControl_constellation_6.0_cal001.config",
					"/6.0/licenseControl_constellation_6.0_cr.config",
					"/6.0/licenseControl_constellation_6.0_era.config",
					"/6.0/licenseControl_constellation_6.0_eva.config",
					"/6.0/licenseControl_constellation_6.0_fda.config",
					"/6.0/licenseControl_constellation_6.0_fi.config",
					"/6.0/licenseControl_constellation_6.0_hr.config",
					"/6.0/licenseControl_constellation_6.0_kdce.config",
					"/6.0/licenseControl_constellation_6.0_kdct.config",
					"/6.0/licenseControl_constellation_6.0_mcc.config",
					"/6.0/licenseControl_constellation_6.0_mmc.config",
					"/6.0/licenseControl_constellation_6.0_pcad.config",
					"/6.0/licenseControl_constellation_6.0_qmc.config",
					"/6.0/licenseControl_constellation_6.0_scm1.config",
					"/6.0/licenseControl_constellation_6.0_scm2.config",
					"/6.0/licenseControl_constellation_6.0_scm3.config",
					"/6.0/licenseControl_constellation_6.0_scm4.config",
					"/6.0/licenseControl_constellation_6.0_sfs.config",
					"/6.0/licenseControl_constellation_6.0_steelc.config",
					"/6.0/licenseControl_constellation_6.0_PMSM.config",
					"/6.0/licenseControl_constellation_6.0_IMC.config")));
			put("7.0", Collections.unmodifiableList(Arrays.asList("/licenseControl_cosmic_7.0.config",
					"/7.0/licenseControl_constellation_7.0_arap001.config",
					"/7.0/licenseControl_constellation_7.0_ats.config",
					"/7.0/licenseControl_constellation_7.0_bta.config",
					"/7.0/licenseControl_constellation_7.0_cal001.config",
					"/7.0/licenseControl_constellation_7.0_cr.config",
					"/7.0/licenseControl_constellation_7.0_era.config",
					"/7.0/licenseControl_constellation_7.0_eva.config",
					"/7.0/licenseControl_constellation_7.0_fda.config",
					"/7.0/licenseControl_constellation_7.0_fi.config",
					"/7.0/licenseControl_constellation_7.0_hr.config",
					"/7.0/licenseControl_constellation_7.0_kdce.config",
					"/7.0/licenseControl_constellation_7.0_kdct.config",
					"/7.0/licenseControl_constellation_7.0_mcc.config",
					"/7.0/licenseControl_constellation_7.0_mmc.config",
					"/7.0/licenseControl_constellation_7.0_pcad.config",
					"/7.0/licenseControl_constellation_7.0_qmc.config",
					"/7.0/licenseControl_constellation_7.0_scm1.config",
					"/7.0/licenseControl_constellation_7.0_scm2.config",
					"/7.0/licenseControl_constellation_7.0_scm3.config",
					"/7.0/licenseControl_constellation_7.0_scm4.config",
					"/7.0/licenseControl_constellation_7.0_sfs.config",
					"/7.0/licenseControl_constellation_7.0_steelc.config",
					"/7.0/licenseControl_constellation_7.0_PMSM.config",
					"/7.0/licenseControl_constellation_7.0_IMC.config",
					"/7.0/licenseControl_constellation_7.0_yq.config",
					"/7.0/licenseControl_constellation_7.0_lf.config",
					"/7.0/licenseControl_constellation_7.0_mf.config",
					"/7.0/licenseControl_constellation_7.0_aiebc.config")));
			// This 8.0 list differs from the plain 8.0 list in content as well as in names. It has
			// mcc, scm4, mf and aiebc files and no eafc file.
			put("8.0",Collections.unmodifiableList(Arrays.asList("/licenseControl_cosmicKIT_8.0.config",
					"/8.0/licenseControl_constellationKIT_8.0_arap001.config",
					"/8.0/licenseControl_constellationKIT_8.0_ats.config",
					"/8.0/licenseControl_constellationKIT_8.0_bta.config",
					"/8.0/licenseControl_constellationKIT_8.0_cal001.config",
					"/8.0/licenseControl_constellationKIT_8.0_cr.config",
					"/8.0/licenseControl_constellationKIT_8.0_era.config",
					"/8.0/licenseControl_constellationKIT_8.0_eva.config",
					"/8.0/licenseControl_constellationKIT_8.0_fda.config",
					"/8.0/licenseControl_constellationKIT_8.0_fi.config",
					"/8.0/licenseControl_constellationKIT_8.0_hr.config",
					"/8.0/licenseControl_constellationKIT_8.0_kdce.config",
					"/8.0/licenseControl_constellationKIT_8.0_kdct.config",
					"/8.0/licenseControl_constellationKIT_8.0_mcc.config",
					"/8.0/licenseControl_constellationKIT_8.0_mmc.config",
					"/8.0/licenseControl_constellationKIT_8.0_pcad.config",
					"/8.0/licenseControl_constellationKIT_8.0_qmc.config",
					"/8.0/licenseControl_constellationKIT_8.0_scm1.config",
					"/8.0/licenseControl_constellationKIT_8.0_scm2.config",
					"/8.0/licenseControl_constellationKIT_8.0_scm3.config",
					"/8.0/licenseControl_constellationKIT_8.0_scm4.config",
					"/8.0/licenseControl_constellationKIT_8.0_sfs.config",
					"/8.0/licenseControl_constellationKIT_8.0_steelc.config",
					"/8.0/licenseControl_constellationKIT_8.0_PMSM.config",
					"/8.0/licenseControl_constellationKIT_8.0_IMC.config",
					"/8.0/licenseControl_constellationKIT_8.0_yq.config",
					"/8.0/licenseControl_constellationKIT_8.0_lf.config",
					"/8.0/licenseControl_constellationKIT_8.0_mf.config",
					"/8.0/licenseControl_constellationKIT_8.0_aiebc.config")));
		}});
	}

	/**
	 * 根据当前KIT化拓扑生成配置列表
	 * @param modelType 模块类型
	 * @param productVersion 产品版本
	 * @param kitModel 是否KIT化
	 * @return 配置文件列表
	 */
	public static List<String> getXkLicConfigFileName(int modelType,String productVersion,boolean kitModel){
		// Model type 2 ignores both other arguments and always yields the fixed 1.0 file as an
		// immutable one-element list.
		if (modelType == 2){
			return Collections.singletonList("/licenseControl_Galaxy_1.0.config");
		}else if (4 == modelType && !kitModel){
			// Only type 4 puts productVersion into the names. For example, productVersion 3.0
			// without kit gives /licenseControl_Galaxy_3.0.config and
			// /licenseControl_Galaxy_IMC_3.0.config. A null productVersion is joined in as the
			// text null, so no exception is raised here.
			return Arrays.asList("/licenseControl_Galaxy_" + productVersion + ".config",
					"/licenseControl_Galaxy_IMC_" + productVersion + ".config");
		}else if (4 == modelType && kitModel){
			// The kit flag changes only the first name, by inserting Kit_. The IMC name is the
			// same in both type 4 branches.
			return Arrays.asList("/licenseControl_Galaxy_Kit_" + productVersion + ".config",
					"/licenseControl_Galaxy_IMC_" + productVersion + ".config");
		}else if (kitModel) {//其余类型使用默认版本
			// Every other type, including 0 and negative values, uses version 2.1. For example, a
			// kit model of type 3 gives /licenseControl_Galaxy_Kit_2.1.config and
			// /licenseControl_Galaxy_IMC_2.1.config.
			return Arrays.asList("/licenseControl_Galaxy_Kit_"+XK_DEFAULT_LIC_VERSION+".config",
					"/licenseControl_Galaxy_IMC_"+XK_DEFAULT_LIC_VERSION+".config");
		}else{
			// Arrays.asList returns fixed-size lists, so callers can replace an element but cannot
			// add or remove names.
			return Arrays.asList("/licenseControl_Galaxy_"+XK_DEFAULT_LIC_VERSION+".config",
					"/licenseControl_Galaxy_IMC_"+XK_DEFAULT_LIC_VERSION+".config");
		}
	}

	/**
	 * 获取免去重的租户id
	 */
	public static List<String> getIgnoreDuplicateRemovalTenantIds() {
		// A new fixed-size list is built on every call, so callers never share the returned list.
		// A contains check scans the entries one by one. Matching is exact and case-sensitive, so
		// an id with the .test suffix and the same id without it are separate entries.
		return Arrays.asList(
				"asiasymbol", "asiasymbol.test", "bigdata", "byyy.test", "carizon.test", "coding.test", "cqswhyfls", "demo",
				"dxgt", "hexie", "hlsjy", "hmnsrm", "hmnsrm.test", "hmnsrm1.test", "hnxtkg", "hrtrain.test", "iclouddemo.test",
				"imptrainingscm", "jingjian.test", "jlsgroup", "joru", "kangyu", "lockin", "luenmei", "luenmei.test",
				"luenmeilz", "market", "pretraining", "standard", "standardpro", "sxjhjt", "sxlqjt", "tgjt", "tjjzzb",
				"tongfujituan", "xlys", "xwgpt", "yaduo", "yaduo.test", "yidatf", "zycangqiong", "zycangqiong.test","yikaigroup.test","jxddemo3.test",
				"38fshowroom.test","xkdemo.test","learning.test","prerelease2.test","jxddemo2.test","prerelease.test","shpilots","shenghua","tongyao","gxjhzc","damoco",
				"dzhyl","hgyj","xmec","big5","baotingxcl","kyxy","hjsy","jincheng","jxddemo3","nala","haini","sptsystem","whpidc","gxqydl" );
	}

	/**
	 * Copies the varargs into an ArrayList with initial capacity 10, which grows as needed, and
	 * returns an unmodifiable view of it. No reference to the backing list leaves the method, so
	 * the view cannot be changed through any other path. Null items are stored as given.
	 */
	private static List<String> toUnmodifiableList(String... items){
		List<String> list = new ArrayList<>(10);
		for (String item: items) {
			list.add(item);
		}
		return Collections.unmodifiableList(list);
	}

	/**
	 * 灰度控制文件
	 */
	public static final List<String> cosmicConstellationGrayControlFileList;

	static {
		// Static methods can be called at any point of class initialization, so this block can use
		// toUnmodifiableList even though the block sits after it. The list keeps the written
		// order: 35 file names, with the cosmic file second.
		cosmicConstellationGrayControlFileList = toUnmodifiableList(
				"/grayConfig/licenseGrayControl_constellation_firstgray.config",//星瀚第一批灰度
				"/licenseGrayControl_cosmic.config",
				"/grayConfig/licenseGrayControl_constellation_eva.config"

				,"/grayConfig/licenseGrayControl_constellation_pcad.config"
				,"/grayConfig/licenseGrayControl_constellation_arap001.config"
				,"/grayConfig/licenseGrayControl_constellation_scm3.config"
				,"/grayConfig/licenseGrayControl_constellation_scm1.config"
				,"/grayConfig/licenseGrayControl_constellation_cal001.config"
				,"/grayConfig/licenseGrayControl_constellation_scm2.config"
				,"/grayConfig/licenseGrayControl_constellation_scm4.config"
				,"/grayConfig/licenseGrayControl_constellation_hr.config"
				,"/grayConfig/licenseGrayControl_constellation_mcc.config"
				,"/grayConfig/licenseGrayControl_constellation_mmc.config"
				,"/grayConfig/licenseGrayControl_constellation_qmc.config"
				,"/grayConfig/licenseGrayControl_constellation_fda.config"
				,"/grayConfig/licenseGrayControl_constellation_era.config"
				,"/grayConfig/licenseGrayControl_constellation_kdce.config"
				,"/grayConfig/licenseGrayControl_constellation_sfs.config"
				,"/grayConfig/licenseGrayControl_constellation_bta.config"
				,"/grayConfig/licenseGrayControl_constellation_fi.config"
				,"/grayConfig/licenseGrayControl_constellation_kdct.config"
				,"/grayConfig/licenseGrayControl_constellation_steelc.config"

				,"/grayConfig/licenseGrayControl_constellation_ats.config"
				,"/grayConfig/licenseGrayControl_constellation_cr.config"
				,"/grayConfig/licenseGrayControl_constellation_PMSM.config"
				,"/grayConfig/licenseGrayControl_constellation_IMC.config"
				,"/grayConfig/licenseGrayControl_constellation_yq.config"
				,"/grayConfig/licenseGrayControl_constellation_lf.config"
				,"/grayConfig/licenseGrayControl_constellation_mf.config"
				,"/grayConfig/licenseGrayControl_constellation_yq2.config"
				,"/grayConfig/licenseGrayControl_constellation_yq3.config"
				,"/grayConfig/licenseGrayControl_constellation_imsc.config"
				,"/grayConfig/licenseGrayControl_constellation_aiebc.config"
				,"/grayConfig/licenseGrayControl_constellation_eafc.config"

				,"/grayConfig/licenseGrayControl_cosmic_mcbu01.config"

		);

	}

	/**
	 * ISV标识与对应数值
	 */
	public static final Map<String, Float> kingdeeISVMap =
			Arrays.stream(new Object[][]{{" ", 4F}, {"kingdee", 4F},{"gov",99F},{"zwy",99F},
					{"xn",1F},{"kdxk",1F},{"kdcr",4F}})
					.collect(Collectors.toMap(os -> (String)os[0], os -> (Float)os[1]));

	/**
	 * Calling equals on the constants makes a null number return false instead of throwing. Any
	 * other text is false, including other names that end in _KIT.
	 */
	public static boolean isKitModule(String number){
		return CONSTELLATION_KIT_MODULE.equals(number) || HR_KIT_MODULE.equals(number);
	}

	/**
	 * The collection must not be null. contains uses the collection's own equality, so for a
	 * HashSet or a list this is the same exact match as isKitModule, and an empty collection gives
	 * false.
	 */
	public static boolean containsKitModule(Collection<String> number){
		return number.contains(CONSTELLATION_KIT_MODULE) || number.contains(HR_KIT_MODULE);
	}
	/* 所有的控制相关结束 */
}
