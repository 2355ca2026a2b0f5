package com.drarorio.dsmax.ui;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns its view about the Y axis through the given centre, from one angle to another, pushed back
 * by depthZ: going away from the viewer when reverse is set, coming nearer otherwise.
 */
public class Rotate3dAnimation extends Animation
{
	private final float m_FromDegrees;
	private final float m_ToDegrees;
	private final float m_CenterX;
	private final float m_CenterY;
	private final float m_DepthZ;
	private final boolean m_Reverse;
	private Camera m_Camera;

	public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ, boolean reverse)
	{
		m_FromDegrees = fromDegrees;
		m_ToDegrees = toDegrees;
		m_CenterX = centerX;
		m_CenterY = centerY;
		m_DepthZ = depthZ;
		m_Reverse = reverse;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight)
	{
		super.initialize(width, height, parentWidth, parentHeight);
		// The framework calls initialize before applyTransformation, so the camera is always there
		// when frames are drawn.
		m_Camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t)
	{
		float degrees = m_FromDegrees + (m_ToDegrees - m_FromDegrees) * interpolatedTime;
		// Reverse moves depth from 0 up to depthZ, otherwise from depthZ down to 0; with depthZ
		// 300 it is 150 halfway either way.
		float depth = m_Reverse ? m_DepthZ * interpolatedTime : m_DepthZ * (1.0f - interpolatedTime);
		Matrix matrix = t.getMatrix();

		// save/restore keeps the translation and rotation from building up across frames.
		m_Camera.save();
		m_Camera.translate(0.0f, 0.0f, depth);
		m_Camera.rotateY(degrees);
		m_Camera.getMatrix(matrix);
		m_Camera.restore();

		// Moving the centre to the origin and back makes the turn happen about the centre, not the
		// top-left corner.
		matrix.preTranslate(-m_CenterX, -m_CenterY);
		matrix.postTranslate(m_CenterX, m_CenterY);
	}
}
