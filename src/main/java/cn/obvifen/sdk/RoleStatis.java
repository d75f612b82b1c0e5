package cn.obvifen.sdk;

/**
 * 上报角色信息时 Bundle 中的键和上报类型，见 QdSdkManager#rolestatis
 */
public class RoleStatis {
	/** 区服ID */
	public static final String SEVER_ID = "sever_id";
	/** 区服名称 */
	public static final String SEVER_NAME = "sever_name";
	/** 角色ID */
	public static final String ROLE_ID = "role_id";
	/** 角色名称 */
	public static final String ROLE_NAME = "role_name";
	/** 角色等级 */
	public static final String ROLE_LEVEL = "role_level";

	/** 创建角色 */
	public static final String AC_CREATE_ROLE = "create_role";
}
