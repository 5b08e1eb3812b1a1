/*
 * Geometry helpers for bullets: polar-to-Cartesian conversion, the direction between two points,
 * off-screen tests for a 520 by 480 field, and angle wrapping.
 */
package quatedex.thjhs;

public class THJHSTool {
	private static double pi = Math.PI;
	
	public THJHSTool(){}
	
	public float polar2x(double rho, double theta){
		return (float)(rho*Math.cos(theta));
	}
	public float polar2y(double rho, double theta){
		return (float)(rho*Math.sin(theta));
	}
	
	/**
	 * Angle from point 1 to point 2, negated when y2 < y1; for example, (0,0) to (0,-5) gives
	 * -π/2. Points that coincide give NaN.
	 */
	public double gettheta(float x1, float y1, float x2, float y2){
		float theta;
		float x3 = x2 - x1;
		float y3 = y2 - y1;
		float r = (float)Math.sqrt(Math.pow(x3,2)+Math.pow(y3,2));
		float costheta = x3/r;
		theta = (float)Math.acos(costheta);
		if(y2 < y1) theta = -theta;
		return theta;
	}
	
	
	/**
	 * Margins are twice outx and outy, or 0.2·outx and outy for long images.
	 */
	public boolean bulletout(float x, float y, float outx, float outy, boolean longpic){
		if(!longpic){
			if(x <= -2*outx || x >= 520+2*outx){
				return true;
			}
			else if(y <= -2*outy || y >= 480+2*outy){
				return true;
			}
			else return false;
		}
		else{
			if(x <= -0.2*outx || x >= 520+0.2*outx){
				return true;
			}
			else if(y <= -outy || y >= 480+outy){
				return true;
			}
			else return false;
		}
	}
	
	/**
	 * Shifts by only one 2π, so 3π/2 becomes -π/2.
	 */
	public double thetamodify(double theta){
		if(theta > pi){
			theta -= 2*pi;
		}
		if(theta < -pi){
			theta += 2*pi;
		}
		return theta;
	}

}
