package cn.ixrelin.module.activity.base;

/**
 * The screens' base activity: the same template as BaseTemplateActivity, under the name its users
 * import.
 */
public abstract class BaseActivity extends BaseTemplateActivity {
}
