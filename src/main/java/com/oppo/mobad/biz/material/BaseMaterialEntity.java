package com.oppo.mobad.biz.material;

/**
 * Base of the entities parsed from the ad server's answer.
 */
public abstract class BaseMaterialEntity {
}
